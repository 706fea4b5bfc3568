package com.cynelia.data.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The trade state a list row and the item detail switch on is read by the server's name
 * for it; a missing or unknown name reads as open, and an entry without its id is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemBriefRulesTest {

    @Test
    public void stateIsReadByItsServerNameAndUnknownOnesReadAsOpen() throws Exception {
        assertEquals(ItemState.eItemStateTBD, stateOf("TBD"));
        assertEquals(ItemState.eItemStateWaitingConfirmation, stateOf("WaitingConfirmation"));
        assertEquals(ItemState.eItemStateRejcted, stateOf("Rejcted"));
        assertEquals(ItemState.eItemStateAppliedForRefund, stateOf("AppliedForRefund"));
        assertEquals(ItemState.eItemStateOpen, stateOf("SomethingNew"));
        assertEquals(ItemState.eItemStateOpen, stateOf(null));

        assertEquals(ItemState.eItemStateSuccess,
                ItemDetail.getItemDetail(new JSONObject().put("ItemId", "i2").put("State", "Success")).itemState);
        assertNull(ItemBrief.getItemBrief4MySellingList(new JSONObject().put("Name", "杯子").put("State", "Open")));
    }

    private static ItemState stateOf(String name) throws Exception {
        JSONObject json = new JSONObject().put("ItemId", "i1").put("Name", "杯子");
        if (name != null) {
            json.put("State", name);
        }
        return ItemBrief.getItemBrief4MySellingList(json).itemState;
    }
}
