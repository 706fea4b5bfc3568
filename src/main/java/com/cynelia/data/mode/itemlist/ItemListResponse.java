/*
 * Base parser for item-list replies. parseResponse reads Total, From, Filter and Items from the
 * Data object and maps each item through the subclass's checkUpgrade. It then hands Data to
 * parseExtra for fields that only a subclass reads. The parsed list and total are exposed through
 * getItems and getCount.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.CountedList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ItemListResponse extends BaseResponse implements CountedList {
    /**
     * 产品列表
     */
    private List items = null;
    /**
     * 总数
     */
    private int total = -1;
    /**
     * from
     */
    private int from = -1;
    /**
     * filter
     */
    private String filter = null;

    /**
     * 验证产品列表 返回产品实例
     * 
     * @param jsonObject
     *            http应答对象
     * @return 返回响应对应的产品实例,如果该响应不对应任何响应,则返回空
     */
    protected abstract ItemBrief checkUpgrade(JSONObject jsonObject);

    /**
     * 解析产品列表json文件
     * 
     * @param response
     *            需要解析的json文件
     */
    @Override
    public final void parseResponse(JSONObject response) {
        // A null response leaves every field at its default: items null, total -1. A
        // JSONException, such as a missing Total, Filter or Items key, stops parsing there with
        // earlier fields already set, and parseExtra is not called.
        if (response != null) {
            try {
                // 取出Data字段
                JSONObject data = response.getJSONObject("Data");
                // 取出total字段
                setTotal(data.getInt("Total"));
                // 取出from字段
                if (data.has("From")) {
                    setFrom(data.getInt("From"));
                }
                // 取出filter字段
                String description = data.getString("Filter");
                setDescription(description);
                // 取出items字段
                JSONArray jsonArray = data.getJSONArray("Items");
                // An empty Items array leaves items null rather than an empty list.
                if (jsonArray != null && jsonArray.length() > 0) {
                    parseItems(jsonArray);
                }
                parseExtra(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty hook run after the item list is parsed; TopicCategoryResponse overrides it.
     */
    protected void parseExtra(JSONObject data) {

    }

    @SuppressWarnings("unchecked")
	private void parseItems(JSONArray jsonArray) {
        // The list is sized to the array length, but entries that fail to parse or map to null are
        // skipped, so it can be shorter. For example, five entries with one null result give four
        // items.
        setItems(new ArrayList(jsonArray.length()));
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObejct = jsonArray.getJSONObject(i);
                ItemBrief item = checkUpgrade(jsonObejct);
                if (item != null) {
                    getItemList().add(item);
                }
            } catch (JSONException e) {
                // A bad entry is printed and skipped so the remaining entries still load.
                e.printStackTrace();
            }
        }
    }

    /**
     * @return 获取产品列表
     */
    private List getItemList() {
        return items;
    }

    /**
     * @param items
     *            设置产品列表
     */
    private void setItems(List items) {
        this.items = items;
    }

    /**
     * @return 获取total
     */
    @Override
    public final int getCount() {
        return total;
    }

    /**
     * @param total
     *            设置total
     */
    private void setTotal(int total) {
        this.total = total;
    }

    /**
     * @return 获取from
     */
    @SuppressWarnings("unused")
	private int getFrom() {
        return from;
    }

    /**
     * @param from
     *            设置from
     */
    private void setFrom(int from) {
        this.from = from;
    }

    /**
     * @return 获取filter
     */
    @SuppressWarnings("unused")
	private String getFilter() {
        return filter;
    }

    /**
     * @param filter
     *            设置filter
     */
    private void setDescription(String filter) {
        this.filter = filter;
    }

    @Override
    public final List getItems() {
        return items;
    }

}
