/*
 * Builds the "modifyItem" command: the RequestHeader fields, an Item object made from the editable
 * item fields, the session id, and optional picture deletion and image list. Setters fill the
 * public fields and buildRequest reads them when called. Which item keys are sent depends on
 * forSale, hasLocation, voiceNoteLength and insurance, and the token is handed to the base class
 * through getBody.
 */
package com.cynelia.data.mode;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.ApiItemRequest;

public final class ModifyItemRequest extends ApiItemRequest {
    /**
     * Top-level key that is written, set to true, only when deletePicture is set.
     */
    public static final String DELETE_PICTURE = "DeletePicture";
    public String insurance;
    /**
     * Raw list that is wrapped in a JSONArray as the top-level "Images" value when non-null.
     */
    public List images = null;
    public String itemId = null;
    public String name = null;
    /**
     * Price and validDays are always sent, so their -1 defaults reach the server if never set;
     * condition is sent only for items that are for sale.
     */
    public double price = -1.0d;
    public String description = null;
    public int condition = -1;
    public boolean needShipping = false;
    public int validDays = -1;
    public int voiceNoteLength = -1;
    /**
     * The coordinates are sent only when hasLocation is true, so the 0.0 defaults are never sent
     * on their own.
     */
    public double locationLatitude = 0.0d;
    public double locationLongitude = 0.0d;
    public boolean hasLocation = false;
    public String sessionId = null;
    public boolean canSwap = false;
    public boolean forSale = false;
    public boolean deletePicture = false;
    /**
     * Returned by getBody; stays null until setToken is called.
     */
    public String token = null;
    private RequestHeader requestBuilder = new RequestHeader();

    @Override
    public final String buildRequest() {
        JSONObject item;
        JSONObject body = this.requestBuilder.toJson();
        String ret = null;
        // Short-circuits, so buildItemJson runs only when the header body is non-null.
        if (!(body == null || (item = buildItemJson()) == null)) {
            try {
                body.put("Cmd", "modifyItem");
                body.put("Item", item);
                body.put("SessionId", this.sessionId);
                if (this.deletePicture) {
                    body.put(DELETE_PICTURE, true);
                }
                if (this.images != null) {
                    // Each element of the list becomes one array entry, in list order.
                    body.put("Images", new JSONArray(this.images));
                }
                ret = body.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    protected final BaseResponse createResponse() {
        return new ModifyItemResponse();
    }

    /**
     * Supplies the token as this request's body value to ApiItemRequest.
     */
    @Override
    protected final String getBody() {
        return this.token;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    /**
     * Putting a null value on a JSONObject removes the key, so a null itemId or name is simply
     * left out. With forSale false, voiceNoteLength 0, hasLocation false and insurance null, the
     * item carries only ItemId, Name, Price, ValidDays, ForSale and, if set, Description.
     */
    private JSONObject buildItemJson() {
        JSONObject item = new JSONObject();
        try {
            item.put("ItemId", this.itemId);
            item.put("Name", this.name);
            // A NaN or infinite price makes put throw, so the item becomes null and buildRequest
            // returns null.
            item.put("Price", this.price);
            if (this.description != null) {
                item.put("Description", this.description);
            }
            // Condition, NeedShipping and CanSwap are sent only for items that are for sale.
            if (this.forSale) {
                item.put("Condition", this.condition);
                item.put("NeedShipping", this.needShipping);
                item.put("CanSwap", this.canSwap);
            }
            item.put("ValidDays", this.validDays);
            item.put("ForSale", this.forSale);
            // Zero or negative lengths, including the -1 default, leave the key out.
            if (this.voiceNoteLength > 0) {
                item.put("VoiceNoteLength", this.voiceNoteLength);
            }
            if (this.hasLocation) {
                item.put("LocationLatitude", this.locationLatitude);
                item.put("LocationLongitude", this.locationLongitude);
            }
            if (this.insurance != null) {
                item.put("Insurance", this.insurance);
            }
        } catch (JSONException e) {
            // Returning null here signals failure to buildRequest.
            e.printStackTrace();
            item = null;
        }
        return item;
    }

    private String getItemId() {
        return this.itemId;
    }

    public final void setItemId(String itemId) {
        this.itemId = itemId;
    }

    private String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    private double getPrice() {
        return this.price;
    }

    public final void setPrice(double price) {
        this.price = price;
    }

    private String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    private int getCondition() {
        return this.condition;
    }

    public final void setCondition(int condition) {
        this.condition = condition;
    }

    private boolean isNeedShipping() {
        return this.needShipping;
    }

    public final void setNeedShipping(boolean needShipping) {
        this.needShipping = needShipping;
    }

    private int getValidDays() {
        return this.validDays;
    }

    public final void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    private int getVoiceNoteLength() {
        return this.voiceNoteLength;
    }

    public final void setVoiceNoteLength(int voiceNoteLength) {
        this.voiceNoteLength = voiceNoteLength;
    }

    private double getLocationLatitude() {
        return this.locationLatitude;
    }

    public final void setLocationLatitude(double locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    private double getLocationLongitude() {
        return this.locationLongitude;
    }

    public final void setLocationLongitude(double locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    private String getSessionId() {
        return this.sessionId;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    private boolean isHasLocation() {
        return this.hasLocation;
    }

    // The argument decides whether the location is marked as set.
    public final void setHasLocation(boolean hasLocation) {
        this.hasLocation = hasLocation;
    }

    public final void setCanSwap(boolean canSwap) {
        this.canSwap = canSwap;
    }

    public final void setForSale(boolean forSale) {
        this.forSale = forSale;
    }

    // The argument decides whether picture deletion is requested.
    public final void setDeletePicture(boolean deletePicture) {
        this.deletePicture = deletePicture;
    }

    private List getImages() {
        return this.images;
    }

    public final void setImages(List images) {
        this.images = images;
    }

    private void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    /**
     * Passing true sets the insurance mode to "PayAfterDelivery"; passing false leaves any earlier
     * value in place rather than clearing it.
     */
    public final void setPayAfterDelivery(boolean yes) {
        if (yes) {
            this.insurance = "PayAfterDelivery";
        }
    }
}
