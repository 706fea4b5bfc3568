package com.cynelia.community.adapter;

/**
 * 附近推荐事件监听器 <br/>
 * 附近推荐列表加载成功，并成功解析后调用
 * @category adapter
 */
public interface NearbyItemSelectedListener {
    /**
     * Receives myZoneId, zoneTotal and myZoneName from each parsed nearby response.
     */
    void onItemSelected(int myZoneId, int zoneTotal, String zoneName);
}
