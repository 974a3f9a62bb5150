/*
 * Fills a subclass's public fields from a JSONObject by reflection.
 * parseValuesForKeysWithDictionary walks each JSON key. parseValueForKey translates that key
 * through the mapping a subclass returns from mappingForKVCParsing. validateAndSetValueForKey then
 * writes the value into the public field of that name. A failure on one key is logged and the
 * remaining keys are still processed.
 */
package com.selnolio.transactiondatamodel;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class KVCParsing {

    /**
     * The base mapping is empty, so getString throws for every key and nothing is set unless a
     * subclass overrides this.
     */
    public JSONObject mappingForKVCParsing() {
        return new JSONObject();
    }

    public void parseValueForKey(Object value, String key) {

        if (key == null) {
            return;
        }

        // Rebuilt on each call, which means once per parsed key.
        final JSONObject transactionDataModelKVCMapping = mappingForKVCParsing();

        try {
            // A key absent from the mapping throws JSONException and is logged below without
            // setting anything.
            final String newKey = transactionDataModelKVCMapping.getString(key);

            if (newKey != null) {
                key = newKey;
            }

            final Boolean validateAndSetWasSuccess = validateAndSetValueForKey(value, key);

            if (!validateAndSetWasSuccess) {

                Log.i("SelnoLio::", "KVCParsing: value for key " + key + " is not valid in class = " + this.getClass().toString());

            }

        } catch (JSONException e) {

            e.printStackTrace();

            Log.i("SelnoLio::", "KVCParsing: value for key " + key + "is not valid in class" + this.getClass().toString());
        }
    }

    public void parseValuesForKeysWithDictionary(JSONObject json) {

        if (json == null) {
            return;
        }

        final Iterator<String> keysIterator = json.keys();

        while (keysIterator.hasNext()) {

            final String keyIterator = keysIterator.next();

            try {

                // A JSON null arrives as JSONObject.NULL rather than Java null, so it passes the
                // null check and a String field receives the text "null".
                final Object keyValue = json.get(keyIterator);

                if (keyIterator != null) {

                    parseValueForKey(keyValue, keyIterator);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                continue; // in case of exeption, keep going
            }
        }
    }

    public Boolean validateAndSetValueForKey(Object value, String key) {
        if (value == null) {
            return false;
        }

        final Class<?> instanceClass = this.getClass();

        Field field = null;
        try {

            // getField sees only public fields, including inherited ones, and matches names
            // case-sensitively.
            field = instanceClass.getField(key);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return false;
        }

        if (field != null) {

            // Mismatched types fall back to toString, so a JSON number 5 is stored as the string
            // "5".
            if (field.getType().isInstance(value)) {

                try {
                    field.set(this, value);
                    return true;
                } catch (IllegalAccessException e) {

                    e.printStackTrace();
                }
            } else {

                try {
                    field.set(this, value.toString());
                    return true;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }
}
