/*
 * Loads province and city lists from the assets provinces.json and cities.json into static
 * collections shared by all instances, and maps ids to names. startLoading hands this object to a
 * ProvinceLoader thread. Parsing fills provinces in place, while cities are built in a separate
 * map that is then swapped into the volatile citiesByProvince field. Constructing an instance, or
 * calling clearData, replaces both collections with empty ones and discards anything loaded
 * earlier. Read and parse errors are printed and swallowed, so a failed load leaves the data empty
 * or partial.
 */
package com.cynelia.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RegionDataManager {
    private static final int INITIAL_CAPACITY = 34;
    Handler handler;
    Context context;
    public static List<TextPair> provinces;
    public static volatile Map<String, List<StringTriple>> citiesByProvince;
    public Callback listener;
    public static final String PROVINCE_ID_KEY = "province_id";
    public static final String NAME_KEY = "name";
    public static final String ID_KEY = "id";

    public RegionDataManager(Context context) {
        // The no-argument Handler binds to the constructing thread's Looper, so the constructor
        // must run on a thread that has one.
        handler = new Handler();
        this.context = context;
        resetData();
    }

    public static List getProvinces() {
        return provinces;
    }

    public static Map getCitiesByProvince() {
        return citiesByProvince;
    }

    public static boolean isLoaded() {
        // Loaded means both collections exist and are non-empty; one empty side counts as not
        // loaded.
        return ((provinces == null) || (provinces.size() <= 0) || (citiesByProvince == null))
                || (citiesByProvince.size() <= 0) ? false : true;
    }

    public static void clearData() {
        resetData();
    }

    /**
     * Returns null until loaded. Otherwise result.first gets the name of the province whose id
     * matches, and result.second the name of the matching city in that province's list. With
     * repeated ids the last match wins, and an unknown province or city leaves that side unset.
     */
    public static LabelPair lookupRegion(String provinceId, String cityId) {
        String debugInfo = "Pronvince id: " + provinceId
                + " city id: " + cityId;
        if (provinces == null || provinces.size() <= 0
                || citiesByProvince == null || citiesByProvince.size() <= 0)
            return null;
        LabelPair result = new LabelPair();
        for (TextPair province : (List<TextPair>) provinces) {
            if (province.first != null && province.first.equals(provinceId)) {
                String provinceDebug = ("Province name: " + province.second);
                result.first = province.second;
            }
        }
        // Cities are keyed by the province id exactly as read from cities.json.
        List cities = (List) citiesByProvince.get(provinceId);
        if(cities == null) return result;
        for (StringTriple city : (List<StringTriple>) cities) {
            if (city.first != null && city.first.equals(cityId)) {
                String cityDebug = ("City name: " + city.second);
                result.second = city.second;
            }
        }
        return result;
    }

    public final void startLoading() {
        Thread thr = new ProvinceLoader(this);
        thr.start();
    }

    private void loadProvincesFile() {
        InputStream ins = null;
        try {
            AssetManager assetManager = context.getAssets();
            ins = assetManager.open("provinces.json");
            StringBuilder buf = new StringBuilder();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(ins));
            // Lines are joined without separators, which JSON parsing does not need.
            String text = reader.readLine();
            while (text != null) {
                buf.append(text);
                text = reader.readLine();
            }
            parseProvinces(buf.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ins != null) {
                    ins.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    void loadCitiesFile() {
        InputStream ins = null;
        try {
            AssetManager assetManager = context.getAssets();
            ins = assetManager.open("cities.json");
            StringBuilder buf = new StringBuilder();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(ins));
            String text = reader.readLine();
            while (text != null) {
                buf.append(text);
                text = reader.readLine();
            }
            parseCities(buf.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ins != null)
                    ins.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both collections get a fresh instance with capacity 34, so earlier references keep their old
     * contents.
     */
    public static void resetData() {
        provinces = new ArrayList(34);
        citiesByProvince = new HashMap(34);
    }

    /**
     * Appends to the current provinces list. Entries without an id or name are skipped, and a
     * malformed array stops parsing but keeps earlier entries.
     */
    void parseProvinces(String src) {
        try {
            JSONArray jsonArray = new JSONArray(src);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject province = jsonArray.getJSONObject(i);
                TextPair pair = parseProvince(province);
                if (pair != null) {
                    provinces.add(pair);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseCities(String src) {
        // Existing city lists are copied, so readers of the published map never see it change; the
        // new map is swapped in at the end.
        Map<String, List<StringTriple>> parsed = new HashMap<String, List<StringTriple>>(INITIAL_CAPACITY);
        for (Map.Entry<String, List<StringTriple>> entry : citiesByProvince.entrySet())
            parsed.put(entry.getKey(), new ArrayList<StringTriple>(entry.getValue()));
        try {
            JSONArray jsonArray = new JSONArray(src);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject cityJson = jsonArray.getJSONObject(i);
                StringTriple city = parseCity(cityJson);
                if (city != null) {
                    String provinceId = city.third;
                    List cities;
                    if (parsed.containsKey(provinceId)) {
                        cities = (List) parsed.get(provinceId);
                        cities.add(city);
                        continue;
                    }
                    cities = new ArrayList(10);
                    cities.add(city);
                    parsed.put(provinceId, cities);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so even a parse error publishes whatever was gathered, merged with
            // the copied entries.
            citiesByProvince = parsed;
        }
    }

    private static TextPair parseProvince(JSONObject province) {
        TextPair pair = null;
        try {
            pair = new TextPair();
            // Province id and name are trimmed, while city fields are stored as read; getString
            // also turns numeric values into strings.
            pair.first = province.getString("id").trim();
            pair.second = province.getString("name").trim();
        } catch (JSONException e) {
            e.printStackTrace();
            pair = null;
        }
        return pair;
    }

    private static void addCity(StringTriple city) {
        String provinceId = city.third;
        List cities;
        if (citiesByProvince.containsKey(provinceId)) {
            cities = (List) citiesByProvince.get(provinceId);
            cities.add(city);
        } else {
            cities = new ArrayList(10);
            cities.add(city);
            citiesByProvince.put(provinceId, cities);
        }
    }

    private static StringTriple parseCity(JSONObject city) {
        StringTriple triple = null;
        try {
            triple = new StringTriple();
            // A city missing any of the three keys throws JSONException and is returned as null,
            // which the caller skips.
            triple.first = city.getString(ID_KEY);
            triple.second = city.getString(NAME_KEY);
            triple.third = city.getString(PROVINCE_ID_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
            triple = null;
        }
        return triple;
    }

    public final void setListener(Callback listener) {
        this.listener = listener;
    }
}
