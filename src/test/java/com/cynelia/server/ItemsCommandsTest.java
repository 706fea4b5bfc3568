package com.cynelia.server;

import static com.cynelia.server.AccountsCommandsTest.send;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cynelia.data.mode.AddItemRequest;
import com.cynelia.data.mode.AddItemResponse;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.ItemDetailRequest;
import com.cynelia.data.mode.ItemDetailResponse;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.data.mode.OpenAuthRequest;
import com.cynelia.data.mode.UploadImageRequest;
import com.cynelia.data.mode.UploadImageResponse;
import com.cynelia.data.mode.itemlist.HomeRequest;
import com.cynelia.data.mode.itemlist.HomeResponse;
import com.cynelia.image.BaseRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;

/** Items through the app's own requests: publish an item with a picture, find it in the home list and its detail. */
@RunWith(RobolectricTestRunner.class)
public class ItemsCommandsTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(0);
        BaseRequest.setBaseUrl(server.url());
    }

    @After
    public void stop() {
        StandIn.stop(server);
    }

    @Test
    public void addItemThenFindItInHomeAndDetail() throws Exception {
        OpenAuthRequest login = new OpenAuthRequest();
        login.source = "weixin";
        login.userId = "wx-open-id";
        login.token = "wx-code";
        String session = ((LoginResponse) send(login)).sessionId;
        assertNotNull(session);

        byte[] picture = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9};
        UploadImageRequest upload = new UploadImageRequest();
        upload.imageData = picture;
        upload.sessionId = session;
        String imageId = ((UploadImageResponse) send(upload)).imageId;
        assertNotNull(imageId);

        AddItemRequest add = new AddItemRequest();
        add.itemSessionId = session;
        add.name = "旧自行车";
        add.price = 120;
        add.description = "九成新";
        add.validDays = 7;
        add.setForSale(true);
        add.images = Collections.singletonList(imageId);
        AddItemResponse added = (AddItemResponse) send(add);
        assertTrue(added.description, added.succeeded);
        assertNotNull(added.itemId);

        HomeRequest home = new HomeRequest();
        home.filter = "home";
        home.from = 0;
        home.limit = 20;
        HomeResponse list = (HomeResponse) send(home);
        assertTrue(list.succeeded);
        assertEquals(1, list.getCount());
        ItemBrief brief = (ItemBrief) list.getItems().get(0);
        assertEquals(added.itemId, brief.itemId);
        assertEquals("旧自行车", brief.itemName);
        assertEquals(120, brief.itemPrice);

        ItemDetailRequest detail = new ItemDetailRequest();
        detail.itemId = added.itemId;
        detail.sessionId = session;
        ItemDetail item = ((ItemDetailResponse) send(detail)).itemDetail;
        assertEquals("九成新", item.itemDescription);
        assertEquals(imageId, item.imageList.get(0).imageId);
        InputStream in = new URL(item.imageList.get(0).largeUrl).openStream();
        assertArrayEquals(picture, BackendServer.readAll(in));
        in.close();
    }
}
