/*
 * Builds the JSON body for an addItem command. buildRequest starts from the RequestHeader JSON and
 * adds the command name, an Item object that buildItemJson assembles from the public fields, the
 * item session id and an optional Images array, then returns the serialized string. Callers fill
 * the fields directly or through the setters before buildRequest runs. A null header or any
 * JSONException yields null instead of a string, and createResponse pairs the request with an
 * AddItemResponse.
 */
package com.cynelia.data.mode;

import com.cynelia.image.ApiItemRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AddItemRequest extends ApiItemRequest {
	public String name = null;
	
	/**
	 * The -1 defaults for price and validDays are sent as they are when unset; voiceNoteLength is
	 * the only numeric field that buildItemJson leaves out when it is not positive.
	 */
	public double price = -1.0d;
	
	public String description = null;
	
	/**
	 * Condition, NeedShipping and CanSwap are written only when forSale is true, so these three
	 * values are ignored for items that are not for sale.
	 */
	public int condition = -1;
	
	public boolean needShipping = false;
	public int validDays = -1;
	
	/**
	 * Written as VoiceNoteLength only when greater than zero, so both the default -1 and 0 leave
	 * the key out.
	 */
	public int voiceNoteLength = -1;
	
	/**
	 * The coordinates go into Item only when hasLocation is true; setting them without
	 * setHasLocation(true) sends nothing, and hasLocation alone sends 0.0 for both.
	 */
	public double locationLatitude = 0.d;
	public double locationLongitude = 0.d;
	
	public boolean hasLocation = false;
	
	/**
	 * itemSessionId is what goes out as "SessionId" in the body. sessionId is only returned by
	 * getBody, as the voice note to attach.
	 */
	public String itemSessionId = null;
	
	public boolean canSwap = false;
	public boolean forSale = false;
	/**
	 * Each purchase id is added to Item only when it is non-null.
	 */
	public String purchaseItemId = null;
	public String purchaseUserId = null;
	
	/**
	 * When non-null, the list is wrapped in a JSONArray as Images at the top level of the request,
	 * not inside Item.
	 */
	public List images = null;
	
	public String sessionId = null;
	
    /**
     * Supplies the base JSON object that buildRequest extends; a null from toJson makes
     * buildRequest return null.
     */
    private RequestHeader requestBuilder = new RequestHeader();

    /**
     * Returns sessionId, not the string built by buildRequest; the two are produced independently.
     */
    @Override
    protected String getBody() {
    	return sessionId;
    }
    
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	 
	@Override
	public String buildRequest() {
		// Stays null unless every step succeeds, so null can mean a missing header, a failed Item
		// build or a JSONException.
		String requestString = null;
		JSONObject jsonRequest = requestBuilder.toJson();
		if(jsonRequest != null) {
			JSONObject itemObject = buildItemJson();
			if(itemObject != null) {
				try {
					jsonRequest.put("Cmd", "addItem");
					jsonRequest.put("Item", itemObject);
					
					// itemSessionId is the value placed here, not sessionId; a null value removes
					// the key under org.json put rules.
					jsonRequest.put("SessionId", itemSessionId);
					
					if(images != null) {
						jsonRequest.put("Images", new JSONArray(images));
					}
					
					requestString = jsonRequest.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		return requestString;
	}

	@Override
	protected BaseResponse createResponse() {
		return new AddItemResponse();
	}
	/**
	 * Returns null if any put throws, which discards the partial object. org.json rejects
	 * non-finite doubles, so a NaN or infinite price or coordinate ends in null. A null name or
	 * description removes its key instead of writing null.
	 */
	private JSONObject buildItemJson() {
		JSONObject item = new JSONObject();
		try {
			item.put("Name", name);
			item.put("Price", price);
			item.put("Description", description);
			if(forSale) {
				item.put("Condition", condition);
				item.put("NeedShipping",needShipping);
				item.put("CanSwap", canSwap);
			}
			item.put("ValidDays", validDays);
			if(voiceNoteLength > 0) {
				item.put("VoiceNoteLength", voiceNoteLength);
			}
			// ForSale is always written, even when false, unlike the fields it gates.
			item.put("ForSale", forSale);
			if(hasLocation) {
				item.put("LocationLatitude", locationLatitude);
				item.put("LocationLongitude", locationLongitude);
			}
			if(purchaseItemId != null) {
				item.put("PurchaseItemId", purchaseItemId);
			}
			if(purchaseUserId != null) {
				item.put("PurchaseUserId", purchaseUserId);
			}
		} catch (JSONException e) {
			item = null;
			e.printStackTrace();
		}
		return item;
	}

	private String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	private double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	private String getDescription() {
		return description;
	}

	private int getCondition() {
		return condition;
	}

	public void setCondition(int condition) {
		this.condition = condition;
	}

	private boolean isNeedShipping() {
		return needShipping;
	}

	public void setNeedShipping(boolean needShipping) {
		this.needShipping = needShipping;
	}

	private int getValidDays() {
		return validDays;
	}

	public void setValidDays(int validDays) {
		this.validDays = validDays;
	}

	private int getVoiceNoteLength() {
		return voiceNoteLength;
	}

	public void setVoiceNoteLength(int voiceNoteLength) {
		this.voiceNoteLength = voiceNoteLength;
	}

	private double getLocationLatitude() {
		return locationLatitude;
	}

	public void setLocationLatitude(double locationLatitude) {
		this.locationLatitude = locationLatitude;
	}

	private double getLocationLongitude() {
		return locationLongitude;
	}

	public void setLocationLongitude(double locationLongitude) {
		this.locationLongitude = locationLongitude;
	}

	private boolean hasLocation() {
		return hasLocation;
	}

	public void setHasLocation(boolean hasLocation) {
		this.hasLocation = hasLocation;
	}

	private String getItemSessionId() {
		return itemSessionId;
	}

	public void setItemSessionId(String itemSessionId) {
		this.itemSessionId = itemSessionId;
	}

	private boolean isCanSwap() {
		return canSwap;
	}

	public void setCanSwap(boolean canSwap) {
		this.canSwap = canSwap;
	}

	private boolean isForSale() {
		return forSale;
	}

	public void setForSale(boolean forSale) {
		this.forSale = forSale;
	}

	private String getPurchaseItemId() {
		return purchaseItemId;
	}

	public void setPurchaseItemId(String purchaseItemId) {
		this.purchaseItemId = purchaseItemId;
	}

	private String getPurchaseUserId() {
		return purchaseUserId;
	}

	public void setPurchaseUserId(String purchaseUserId) {
		this.purchaseUserId = purchaseUserId;
	}

	private List getImages() {
		return images;
	}

	public void setImages(List images) {
		this.images = images;
	}

	
	
}
