/*
 * Background thread that reads the provinces.json asset and hands the text to
 * RegionDataManager.parseProvinces. It then calls loadCitiesFile on the same thread and posts a
 * CallbackNotifier to the owner's handler, so the completion listener runs on that handler's
 * thread. A failure while reading or parsing provinces is only printed. It does not stop the
 * cities step or the completion callback.
 */
package com.cynelia.data;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class ProvinceLoader extends Thread {
    
    final RegionDataManager owner;
    
    ProvinceLoader(final RegionDataManager owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        final Context context = owner.context;
        AssetManager assetManager = context.getAssets();
        
        InputStream inputStream = null;
        try {
            final String assetProvincesName = "provinces.json";
            inputStream = assetManager.open(assetProvincesName);
            StringBuilder jsonStringBuilder = new StringBuilder();
            
            String line = null;
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream));
            // Lines are joined without separators, so line breaks in the file are dropped before
            // parsing. The reader uses the platform default charset.
            line = reader.readLine();
            while (line != null) {
                jsonStringBuilder.append(line);
                line = reader.readLine();
            }
            owner.parseProvinces(jsonStringBuilder.toString());
        } catch (Exception e) {
            // Any exception, including one from parseProvinces, is swallowed here. The cities load
            // and the notification below still run.
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // parse done
        this.owner.loadCitiesFile();
        // Posting instead of calling directly means onComplete runs on the handler's thread, not
        // on this loader thread.
        this.owner.handler.post(new CallbackNotifier(this));
    }
}
