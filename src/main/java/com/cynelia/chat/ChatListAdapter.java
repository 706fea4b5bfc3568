/*
 * Feeds a chat conversation into a ListView. It fetches pages of messages through RequestManager,
 * handing the results to callback objects, and keeps them in a positional list. It builds and
 * binds ten row layouts, each with a holder stored as the view's tag. Taps on avatars, pictures,
 * locations and voice buttons arrive at onClick, which uses the row position stored in the tapped
 * view's tag. One shared AudioPlayer plays voice clips, and playingPosition and playingView track
 * which row shows the playing animation. The constructor posts a PeriodicRefresher on the handler
 * at once; destroy() removes it and releases the player.
 */
package com.cynelia.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.AccountInfoActivity;
import com.cynelia.audio.AudioPlayer;
import com.cynelia.audio.PlaybackCallback;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.ChatListItem;
import com.cynelia.data.mode.ChatListItem.ItemType;
import com.cynelia.data.mode.ChatMessage;
import com.cynelia.data.mode.ChatMsgListRequest;
import com.cynelia.image.ImageLoader;
import com.cynelia.image.RequestManager;
import com.cynelia.userinfo.NewUserInfoActivity;
import com.cynelia.util.CommonUtils;
import com.cynelia.widget.ImagesDialogWithNumericIndicator;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The adapter is both the click listener for every tappable child view and the playback callback
 * for the AudioPlayer, so all row interactions and playback events return to this one object.
 */
public final class ChatListAdapter extends BaseAdapter implements View.OnClickListener, PlaybackCallback {
    private static final String TAG = "ChatListAdapter";
    /**
     * The %s is replaced by an item id to build a trade-details anchor with the xjyitemid scheme;
     * encodeWithItemLinks splits this constant at %s to find anchors again after HTML-encoding.
     */
    private static final String ITEM_LINK_FORMAT = "<a href=\"xjyitemid://%s\">点击查看交易详情  ></a>";
    /** Common view types; **/
    private static final int VIEW_TYPE_COUNT = 10;
    /**
     * ListView requires every value from getItemViewType to lie in [0, getViewTypeCount()), so
     * these ten constants must stay within 0..9 while VIEW_TYPE_COUNT is 10.
     */
    private static final int TYPE_LABEL = 0;
    private static final int TYPE_TEXT_LEFT = 1;
    private static final int TYPE_TEXT_RIGHT = 2;
    private static final int TYPE_VOICE_LEFT = 3;
    private static final int TYPE_VOICE_RIGHT = 4;
    private static final int TYPE_LOCATION_LEFT = 5;
    private static final int TYPE_LOCATION_RIGHT = 6;
    private static final int TYPE_IMAGE_LEFT = 7;
    private static final int TYPE_IMAGE_RIGHT = 8;
    private static final int TYPE_WARNING = 9;

    /** Audio player; */
    private AudioPlayer audioPlayer;

    /**
     * The constructor sets pageSize for the first-page request: 120 on Wi-Fi, 60 otherwise.
     * loadOlderMessages always sends PAGE_SIZE_MOBILE.
     */
    private final int PAGE_SIZE_MOBILE = 60;
    private final int PAGE_SIZE_WIFI = 120;
    private int pageSize = PAGE_SIZE_MOBILE;

    /**
     * Raw list of ChatListItem entries; every read casts to ChatListItem. Indexes into this list
     * are the positions stored in view tags and in playingPosition.
     */
    ArrayList items = new ArrayList();
    Context context;
    private LayoutInflater inflater;
    private MessageLongClickListener longClickListener;
    private ImageLoader imageLoader;
    /**
     * Set to true whenever a request is sent; no method in this class sets it back to false, so
     * the load callbacks must reset it or every later load call returns early.
     */
    boolean loading = false;
    ListStateListener listener;
    /**
     * -1 means no clip is playing. playingView is the button whose animation runs for that row,
     * and resetPlayingIcon clears both together.
     */
    private int playingPosition = -1;
    private ImageView playingView = null;
    /**
     * new Handler() binds to the Looper of the constructing thread, so the adapter must be built
     * on a thread with a Looper, normally the UI thread.
     */
    Handler handler = new Handler();
    private final int REFRESH_DELAY = 4000;
    private PeriodicRefresher refreshRunnable;

    private String chatId;
    private String currentUserId;
    private FragmentManager fragmentManager;

    /** Whether the adapter is paused. */
    boolean paused = false;

    /** Set once the adapter has been destroyed. */
    boolean destroyed = false;

    /** More data to load? */
    boolean hasMore = false;

    /** Optional trade id sent with the message list requests. **/
    String tradeId;

    /**
     * Runs the four-argument constructor first, then stores tradeId; with the other constructor
     * tradeId stays null.
     */
    public ChatListAdapter(Context context, String currentUserId, String chatId,
            String tradeId, FragmentManager fragmentManager) {
      this(context, currentUserId, chatId, fragmentManager);
      this.tradeId = tradeId;
    }

    /**
     * The refresher is posted immediately, so it runs on the next looper pass even before any load
     * call; it keeps being referenced from the handler until destroy() removes it.
     */
    public ChatListAdapter(Context context, String currentUserId, String chatId, FragmentManager fragmentManager) {
        this.chatId = chatId;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.fragmentManager = fragmentManager;
        this.currentUserId = currentUserId;
        this.imageLoader = ImageLoader.getDefault();
        refreshRunnable = new PeriodicRefresher(this);
        handler.post(refreshRunnable);
        longClickListener = new MessageLongClickListener(this);
        // getActiveNetworkInfo returns null when there is no connection, and that case counts as
        // mobile. The page size is read once and not updated if the network changes later.
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cManager.getActiveNetworkInfo();
        boolean isWifi = network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
        if (isWifi) {
          pageSize = PAGE_SIZE_WIFI;
        } else {
          pageSize = PAGE_SIZE_MOBILE;
        }
    }

    public final boolean isLoading() {
        return loading;
    }

    public final boolean isHasMore() {
        return hasMore;
    }

    public final void setHasMore(boolean v) {
        this.hasMore = v;
    }

    /**
     * Entry point for the list: asks for an older page when rows already exist, otherwise for the
     * first page.
     */
    public final void loadData() {
        if (items.size() > 0) {
            loadOlderMessages();
        } else {
            loadFirstPage();
        }
    }

    /**
     * The null checks make a second call harmless. After this call handler is null, so any code
     * that still posts to it would throw.
     */
    public final void destroy() {
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }

        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler = null;
        }
        destroyed = true;
    }

    /**
     * pause() and resume() only flip the flag; nothing in this class reads it.
     */
    public final void pause() {
        paused = true;
    }

    public final void resume() {
        paused = false;
    }

    public final String getTradeId() {
        return tradeId;
    }

    /**
     * Load first page of messages.
     */
    public final void loadFirstPage() {
        // The first page is only loaded into an empty list; once any row exists this returns
        // without a request.
        if (items.size() > 0) {
            return;
        }

        if (loading) {
            return;
        } else {
            loading = true;
        }

        // The listener is notified before the request is sent, and only when setListener has
        // supplied one.
        if (listener != null) {
            listener.onRefreshStarted();
        }

        // Request fields do not match the adapter's names: itemId carries currentUserId,
        // participantB carries chatId, and the request's chatId carries tradeId.
        ChatMsgListRequest msgListRequest = new ChatMsgListRequest();
        msgListRequest.itemId = currentUserId;
        msgListRequest.sessionId = AuthSession.getAccessKey();
        msgListRequest.participantB = chatId;
        msgListRequest.limit = pageSize;
        if (tradeId != null) {
          msgListRequest.chatId = tradeId;
        }
        RequestManager.getInstance().send(msgListRequest, new InitialLoadCallback(this));
    }

    public final void loadOlderMessages() {
        // Nothing to page from while the list is empty, and only one request runs at a time.
        if (loading || items.size() <= 0) {
            return;
        }
        loading = true;

        // The last list entry supplies the paging cursor: its message id goes in cursor and its
        // dateTime in selfId, so that entry must carry a non-null message.
        ChatListItem item = (ChatListItem)items.get(items.size() - 1);
        ChatMessage msg = item.message;
        String cursor = msg.messageId;

        ChatMsgListRequest msgListRequest = new ChatMsgListRequest();
        msgListRequest.itemId = currentUserId;
        // Unlike loadFirstPage, tradeId is copied even when it is null.
        msgListRequest.chatId = tradeId;
        msgListRequest.participantB = chatId;
        msgListRequest.cursor = cursor;
        msgListRequest.selfId = msg.dateTime;
        msgListRequest.sessionId = AuthSession.getAccessKey();
        msgListRequest.limit = PAGE_SIZE_MOBILE;
        RequestManager.getInstance().send(msgListRequest, new LoadMoreCallback(this));
    }

    /**
     * Any ItemType missing from the switch falls back to TYPE_TEXT_LEFT; a null item.type makes
     * the enum switch throw NullPointerException.
     */
    @Override
    public final int getItemViewType(int position) {
        ChatListItem item = (ChatListItem)items.get(position);
        ItemType type = item.type;
        switch (type) {
        case LABEL:
            return TYPE_LABEL;
        case TEXT_LEFT:
            return TYPE_TEXT_LEFT;
        case TEXT_RIGHT:
            return TYPE_TEXT_RIGHT;
        case VOICE_LEFT:
            return TYPE_VOICE_LEFT;
        case VOICE_RIGHT:
            return TYPE_VOICE_RIGHT;
        case LOCATION_LEFT:
            return TYPE_LOCATION_LEFT;
        case LOCATION_RIGHT:
            return TYPE_LOCATION_RIGHT;
        case IMAGE_LEFT:
            return TYPE_IMAGE_LEFT;
        case IMAGE_RIGHT:
            return TYPE_IMAGE_RIGHT;
        case WARING_TEXT:
            return TYPE_WARNING;
        }
        return TYPE_TEXT_LEFT;
    }

    @Override
    public final int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The id is just the position, so an id follows the row slot, not the message, when items are
     * inserted.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Every view registered here carries an Integer position tag, set in the bind methods. Label
     * and warning rows register no click listener, and text bubbles get only a long-click
     * listener.
     */
    @Override
    public final void onClick(View view) {
        int pos = (Integer) view.getTag();
        switch (view.getId()){
        case R.id.iv_userhead:
            openUserProfile(pos);
            break;
        case R.id.iv_chat_image:
            showImages(pos);
            break;
        case R.id.iv_chat_ugc:
            openLocation(pos);
            break;
        case R.id.bt_action:
            togglePlayVoice(view, pos);
            break;
        default:
            break;
        }
    }

    /**
     * A speaker whose uid equals the signed-in user name opens AccountInfoActivity; any other
     * speaker opens NewUserInfoActivity with that uid.
     */
    private void openUserProfile(int position) {
        ChatListItem item = (ChatListItem)items.get(position);
        if (item.message.speaker.getUid().equals(AuthSession.getUserName())) {
            Intent intent = new Intent(context, AccountInfoActivity.class);
            context.startActivity(intent);
        } else {
            if (item.message.speaker == null) {
                return;
            }
            NewUserInfoActivity.start(context, item.message.speaker.getUid());
        }
    }

    /**
     * Tapping the row that is already playing stops it; tapping any other voice row starts that
     * row's clip in the same player.
     */
    private void togglePlayVoice(View view, int position) {
        if (playingPosition == position) {
            // Stop playback.
            if (audioPlayer != null) {
                audioPlayer.pause();
                audioPlayer.stopPlayback();
            }
            resetPlayingIcon();
        } else {
            // Start playback;
            ChatListItem item = (ChatListItem)items.get(position);
            // The tapped view is the row's bt_action ImageView. Received and sent rows get
            // different animated drawables, which are started here.
            ImageView button = (ImageView)view;
            if (item.type == ItemType.VOICE_LEFT) {
                button.setImageResource(R.drawable.play_receive_voice);
                AnimationDrawable animationDrawable = (AnimationDrawable) button
                        .getDrawable();
                animationDrawable.start();
            } else {
                button.setImageResource(R.drawable.play_send_voice);
                AnimationDrawable animationDrawable = (AnimationDrawable) button
                        .getDrawable();
                animationDrawable.start();
            }
            // The player is created lazily on the first tap and then reused for every clip until
            // destroy().
            if (audioPlayer == null) {
                audioPlayer = new AudioPlayer(context);
                audioPlayer.setCallback(this);
            }
            // The current clip is paused and stopped before the new URL is set, so two clips never
            // play at once.
            audioPlayer.pause();
            audioPlayer.stopPlayback();
            audioPlayer.setUrl(item.message.voiceUrl);
            audioPlayer.play();
            // The playing row is recorded only after play() has been called.
            playingView = button;
            playingPosition = position;
        }
    }

    private void stopVoice() {
      if (audioPlayer != null) {
        audioPlayer.pause();
        audioPlayer.stopPlayback();
      }
      resetPlayingIcon();
    }

    /**
     * The icon is reset only while the view's tag still equals playingPosition. Example: row 5
     * plays, the user scrolls, and the view is rebound to row 12; tag 12 differs from 5, so
     * nothing is reset and playingPosition stays 5.
     */
    private void resetPlayingIcon() {
        // Reset voice icon.
        if (playingView != null && (Integer)playingView.getTag() == playingPosition) {
            ChatListItem item = (ChatListItem)items.get(playingPosition);
            if (item.type == ItemType.VOICE_LEFT) {
                playingView.setImageResource(R.drawable.item_play_receive_voice_three);
            } else {
                playingView.setImageResource(R.drawable.item_play_send_voice_three);
            }
            playingPosition = -1;
            playingView = null;
        }
    }

    /**
     * When playback ends, the static icon is restored through the same tag check.
     */
    @Override
    public final void onStopped() {
        resetPlayingIcon();
    }

    @Override
    public final void onProgress(int position, int totalTime) {
        return;
    }

    /**
     * A failed load restores the icon the same way as a normal stop.
     */
    @Override
    public final void onLoadFailed() {
        resetPlayingIcon();
    }

    /**
     * The message's coordinates are passed under the "latitude" and "longitude" extras for
     * LocationMapActivity.
     */
    private void openLocation(int position) {
        ChatListItem item = (ChatListItem)items.get(position);
        Intent intent = new Intent(context, LocationMapActivity.class);
        intent.putExtra("latitude", item.message.latitude);
        intent.putExtra("longitude", item.message.longitude);
        context.startActivity(intent);
    }

    /**
     * Collects the big-image URLs of all picture rows in list order. p becomes the number of
     * picture rows before the tapped one. Example: rows [text, image, label, image, image] with
     * position 3 tapped; at i=3 the list holds one URL, so p=1, the second picture.
     */
    private void showImages(int position) {
        int p = 0;
        ArrayList<String> imageUrls = new ArrayList<String>();
        int length = items.size();
        for (int i = 0; i < length; i++) {
            if (i == position) {
                p = imageUrls.size();
            }
            ChatListItem item = (ChatListItem)items.get(i);
            if (item.type == ItemType.IMAGE_LEFT || item.type == ItemType.IMAGE_RIGHT) {
                imageUrls.add(item.message.bigImageUrl);
            }
        }
        ImagesDialogWithNumericIndicator.show(imageUrls, p, fragmentManager);
    }

    /**
     * ListView passes a convertView only of the same view type, so a recycled view always has the
     * holder class this row expects; binding runs for new and recycled views alike.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = newViewForType(position);
        }
        bindView(view, position);
        return view;
    }

    private void bindView(View view, int position) {
        switch (getItemViewType(position)) {
        case TYPE_LABEL:
            bindLabel(view, position);
            break;
        case TYPE_TEXT_LEFT:
            bindTextMessage(view, position);
            break;
        case TYPE_TEXT_RIGHT:
            bindTextMessage(view, position);
            break;
        case TYPE_WARNING:
            bindWarning(view, position);
            break;
        case TYPE_VOICE_LEFT:
            bindVoiceLeft(view, position);
            break;
        case TYPE_VOICE_RIGHT:
            bindVoiceRight(view, position);
            break;
        case TYPE_LOCATION_LEFT:
            bindLocation(view, position);
            break;
        case TYPE_LOCATION_RIGHT:
            bindLocation(view, position);
            break;
        case TYPE_IMAGE_LEFT:
            bindImageMessage(view, position);
            break;
        case TYPE_IMAGE_RIGHT:
            bindImageMessage(view, position);
            break;
        }
    }

    private void bindWarning(View view, int position) {
        TextViewHolder holder = (TextViewHolder)view.getTag();
        ChatListItem item = (ChatListItem)items.get(position);
        holder.textView.setText(item.message.text);
    }

    /**
     * A null message, speaker or VIP flag throws NullPointerException, which is caught and hides
     * the badge. INVISIBLE keeps the badge's space in the layout.
     */
    private static void updateVipBadge(ItemHolder holder, ChatListItem item) {
      try {
        if (item.message.speaker.isVip()) {
          holder.view.setVisibility(View.VISIBLE);
        } else {
          holder.view.setVisibility(View.INVISIBLE);
        }
        return;
      } catch (NullPointerException e) {
        e.printStackTrace();
        holder.view.setVisibility(View.INVISIBLE);
      }
    }

    private void bindLabel(View view, int position) {
        TextItemHolder holder = (TextItemHolder)view.getTag();
        ChatListItem item = (ChatListItem)items.get(position);
        holder.text.setText(item.label);
    }

    /**
     * The avatar's tag is set to the position so an avatar tap can open the right profile.
     */
    private void bindTextMessage(View view, int position) {
        MessageTextHolder holder = (MessageTextHolder)view.getTag();
        holder.image.setTag(position);
        ChatListItem item = (ChatListItem)items.get(position);
        String text = item.message.text;
        if (text != null && text.contains("xjy://")) {
          item.message.text = formatItemLinks(item.message.text);
          holder.textView.setText(Html.fromHtml(encodeWithItemLinks(item.message.text)));
        } else if (text != null && text.contains("xjyitemid://")) {
          holder.textView.setText(Html.fromHtml(encodeWithItemLinks(text)));
        } else {
          holder.textView.setText(text);
        }
        // Linkify;
        Linkify.addLinks(holder.textView,
            Pattern.compile("((https?|ftp)://|(www|ftp)\\.)[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]"),
            "xjyhttp://");
        Linkify.addLinks(holder.textView, Pattern.compile("1\\d{10}"),
            "xjymobile://");
        // LinkMovementMethod is needed for taps on the link spans to reach their URLs.
        holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The loader is fetched again here if it is null; the other bind methods use imageLoader
        // without this check.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getDefault();
        }
        if (imageLoader != null) {
          imageLoader.display(holder.image, item.message.speaker.getSmallAvatar());
        }
        updateVipBadge(holder, item);
    }

    /** Replaces every "xjy://<digits>" reference with a link to the trade details. */
    private static String formatItemLinks(String text) {
      if (text == null) {
        return text;
      }
      Pattern p = Pattern.compile("xjy://[0-9]*");
      // Each matched reference is replaced where it was found.
      Matcher m = p.matcher(text);
      StringBuffer sb = new StringBuffer();
      int length = "xjy://".length();
      while (m.find()) {
        String match = m.group();
        if (match == null || match.length() <= length ) {
          continue;
        }
        String itemId = match.substring(length);
        String itemLink = String.format(ITEM_LINK_FORMAT, itemId);
        // quoteReplacement keeps any $ or \ in the link from being read as group references.
        m.appendReplacement(sb, Matcher.quoteReplacement(itemLink));
      }
      m.appendTail(sb);
      return sb.toString();
    }

    /** HTML-encodes the text, keeping only the trade detail links built from ITEM_LINK_FORMAT. */
    private static String encodeWithItemLinks(String text) {
      // Encoding the whole text also escapes anchors built from ITEM_LINK_FORMAT. The pattern
      // matches the encoded prefix and suffix around a digit run and restores only those anchors,
      // so all other markup the user typed shows as literal text after Html.fromHtml.
      String html = TextUtils.htmlEncode(text);
      // %s is two characters long, so the suffix starts at split + 2.
      int split = ITEM_LINK_FORMAT.indexOf("%s");
      Pattern p = Pattern.compile(
          Pattern.quote(TextUtils.htmlEncode(ITEM_LINK_FORMAT.substring(0, split)))
          + "([0-9]+)"
          + Pattern.quote(TextUtils.htmlEncode(ITEM_LINK_FORMAT.substring(split + 2))));
      Matcher m = p.matcher(html);
      StringBuffer sb = new StringBuffer();
      while (m.find()) {
        m.appendReplacement(sb, Matcher.quoteReplacement(String.format(ITEM_LINK_FORMAT, m.group(1))));
      }
      m.appendTail(sb);
      return sb.toString();
    }

    /**
     * Both the avatar and the picture get the position tag: the avatar opens the profile, and the
     * picture opens the gallery starting at this row.
     */
    private void bindImageMessage(View view, int position) {
        ImageItemHolder holder = (ImageItemHolder)view.getTag();
        holder.image.setTag(position);
        holder.extraImage.setTag(position);
        ChatListItem item = (ChatListItem)items.get(position);
        imageLoader.display(holder.image, item.message.speaker.getSmallAvatar());
        imageLoader.display(holder.extraImage, item.message.smallImageUrl);
        updateVipBadge(holder, item);
    }

    /**
     * Only the avatar image is loaded; the location thumbnail keeps whatever the layout shows, and
     * a tap on it opens the map using the tag set here.
     */
    private void bindLocation(View view, int position) {
        ImageItemHolder holder = (ImageItemHolder)view.getTag();
        holder.image.setTag(position);
        holder.extraImage.setTag(position);
        ChatListItem item = (ChatListItem)items.get(position);
        imageLoader.display(holder.image, item.message.speaker.getSmallAvatar());
        updateVipBadge(holder, item);
    }

    /**
     * The length is shown followed by a double-quote character, so 7 displays as 7".
     */
    private void bindVoiceLeft(View view, int position) {
        MessageTextHolderAlt holder = (MessageTextHolderAlt)view.getTag();
        holder.image.setTag(position);
        holder.extraImage.setTag(position);
        ChatListItem item = (ChatListItem)items.get(position);
        imageLoader.display(holder.image, item.message.speaker.getSmallAvatar());
        holder.textView.setText(item.message.voiceLength + "\"");
        // Each bind puts back the static icon, so a recycled view never keeps another row's
        // animation; a row that is playing also loses its animation when rebound, while
        // playingPosition stays set.
        holder.extraImage.setImageResource(R.drawable.item_play_receive_voice_three);
        updateVipBadge(holder, item);
    }

    private void bindVoiceRight(View view, int position) {
        MessageTextHolderAlt holder = (MessageTextHolderAlt)view.getTag();
        holder.image.setTag(position);
        holder.extraImage.setTag(position);
        ChatListItem item = (ChatListItem)items.get(position);
        imageLoader.display(holder.image, item.message.speaker.getSmallAvatar());
        holder.textView.setText(item.message.voiceLength + "\"");
        holder.extraImage.setImageResource(R.drawable.item_play_send_voice_three);
        updateVipBadge(holder, item);
    }

    /**
     * Returns null for an unlisted type; getItemViewType only returns 0..9, so every case here is
     * covered.
     */
    private View newViewForType(int position) {
        int itemType = getItemViewType(position);
        View view = null;
        switch (itemType) {
            case TYPE_LABEL: view = newLabelView(); break;
            case TYPE_TEXT_LEFT: view = newTextLeftView(); break;
            case TYPE_TEXT_RIGHT: view = newTextRightView(); break;
            case TYPE_VOICE_LEFT: view = newVoiceLeftView(); break;
            case TYPE_VOICE_RIGHT: view = newVoiceRightView(); break;
            case TYPE_LOCATION_LEFT: view = newLocationLeftView(); break;
            case TYPE_LOCATION_RIGHT: view = newLocationRightView(); break;
            case TYPE_IMAGE_LEFT: view = newImageLeftView(); break;
            case TYPE_IMAGE_RIGHT: view = newImageRightView(); break;
            case TYPE_WARNING: view = newWarningView(); break;
        }
        return view;
    }

    private View newWarningView() {
        // Inflating with a null parent means the root's layout_* attributes are not applied, and
        // ListView gives the row default layout parameters.
        View view = inflater.inflate(R.layout.item_chat_warning, null);
        TextViewHolder holder = new TextViewHolder();
        holder.textView = (TextView)view.findViewById(R.id.tv_warning);
        view.setTag(holder);
        return view;
    }

    /**
     * Every message row shares the avatar, whose clicks go to onClick and then openUserProfile,
     * and the VIP badge that updateVipBadge shows or hides.
     */
    private void initCommonViews(ItemHolder holder, View view) {
      holder.image = (ImageView)view.findViewById(R.id.iv_userhead);
      holder.image.setOnClickListener(this);
      holder.view = view.findViewById(R.id.status_vip);
    }

    private View newImageLeftView() {
        View view = inflater.inflate(R.layout.item_chat_received_picture, null);
        ImageItemHolder holder = new ImageItemHolder();
        initCommonViews(holder, view);
        holder.extraImage = (ImageView)view.findViewById(R.id.iv_chat_image);
        holder.extraImage.setOnClickListener(this);
        view.setTag(holder);
        return view;
    }

    private View newImageRightView() {
        View view = inflater.inflate(R.layout.item_chat_sent_picture, null);
        ImageItemHolder holder = new ImageItemHolder();
        initCommonViews(holder, view);
        holder.extraImage = (ImageView)view.findViewById(R.id.iv_chat_image);
        holder.extraImage.setOnClickListener(this);
        view.setTag(holder);
        return view;
    }

    private View newLocationLeftView() {
        View view = inflater.inflate(R.layout.item_chat_received_location, null);
        ImageItemHolder holder = new ImageItemHolder();
        initCommonViews(holder, view);
        holder.extraImage = (ImageView)view.findViewById(R.id.iv_chat_ugc);
        holder.extraImage.setOnClickListener(this);
        view.setTag(holder);
        return view;
    }

    private View newLocationRightView() {
        View view = inflater.inflate(R.layout.item_chat_sent_location, null);
        ImageItemHolder holder = new ImageItemHolder();
        initCommonViews(holder, view);
        holder.extraImage = (ImageView)view.findViewById(R.id.iv_chat_ugc);
        holder.extraImage.setOnClickListener(this);
        view.setTag(holder);
        return view;
    }

    private View newVoiceLeftView() {
        View view = inflater.inflate(R.layout.item_chat_received_voice, null);
        MessageTextHolderAlt holder = new MessageTextHolderAlt();
        initCommonViews(holder, view);
        holder.extraImage = (ImageView)view.findViewById(R.id.bt_action);
        holder.extraImage.setOnClickListener(this);
        holder.textView = (TextView)view.findViewById(R.id.tv_lenght);
        view.setTag(holder);
        return view;
    }

    private View newVoiceRightView() {
        View view = inflater.inflate(R.layout.item_chat_sent_voice, null);
        MessageTextHolderAlt holder = new MessageTextHolderAlt();
        initCommonViews(holder, view);
        holder.extraImage = (ImageView)view.findViewById(R.id.bt_action);
        holder.extraImage.setOnClickListener(this);
        holder.textView = (TextView)view.findViewById(R.id.tv_lenght);
        view.setTag(holder);
        return view;
    }

    private View newTextLeftView() {
        View view = inflater.inflate(R.layout.item_chat_received, null);
        MessageTextHolder holder = new MessageTextHolder();
        initCommonViews(holder, view);
        holder.textView = (TextView)view.findViewById(R.id.tv_chatcontent);
        // Both text bubble layouts share the single long-click listener created in the
        // constructor.
        holder.textView.setOnLongClickListener(longClickListener);
        view.setTag(holder);
        return view;
    }

    private View newTextRightView() {
        View view = inflater.inflate(R.layout.item_chat_sent, null);
        MessageTextHolder holder = new MessageTextHolder();
        initCommonViews(holder, view);
        holder.textView = (TextView)view.findViewById(R.id.tv_chatcontent);
        holder.textView.setOnLongClickListener(longClickListener);
        view.setTag(holder);
        return view;
    }

    /**
     * Label rows register no listeners, so onClick never reads their tags.
     */
    private View newLabelView() {
        View view = inflater.inflate(R.layout.item_text_label, null);
        TextItemHolder holder = new TextItemHolder();
        holder.text = (TextView)view.findViewById(R.id.tv_lable);
        view.setTag(holder);
        return view;
    }

    /** Copies the given content to the clipboard. */
    void showToast(String content){
      CommonUtils.copyToClipboard(context, content);
    }

    /**
     * May be left unset; loadFirstPage checks for null before notifying.
     */
    public final void setListener(ListStateListener listener) {
        this.listener = listener;
    }
}
