/*
 * Migrates plant records saved by an earlier app to the Flutter side. Plants and the selected
 * plant are read as Gson JSON from the private "V364Preferences" store. Each OldPlant is mapped
 * field by field into a FlutterPlant, and the results go back as JSON strings. A third call
 * deletes both stored keys, so Flutter must read the data before asking for removal; after that,
 * both reads return empty results.
 */
package com.valmerel.v364plugin.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmerel.v364plugin.IFlutterV364Method;
import com.valmerel.v364plugin.model.IMethodResult;
import com.valmerel.v364plugin.model.NotImplementedResult;
import com.valmerel.v364plugin.model.SuccessResult;
import com.valmerel.v364plugin.preferences.model.FlutterPlant;
import com.valmerel.v364plugin.preferences.model.OldPlant;

import io.flutter.plugin.common.MethodCall;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FlutterPreferencesService implements IFlutterV364Method {

    private static final String OLD_PLANTS_KEY = "PLANTS_KEY";
    private static final String OLD_SELECTED_PLANT_KEY = "SELECTED_PLANTS_KEY";

    /**
     * Both fields are created once in the constructor, and the single editor is reused by every
     * removal and committed after each one.
     */
    private SharedPreferences oldPreferences;
    private SharedPreferences.Editor oldEditor;

    Gson gson = new Gson();

    /**
     * Instantiates a new Flutter preferences service.
     *
     * @param context the context
     */
    public FlutterPreferencesService(Context context) {
        oldPreferences = context.getSharedPreferences("V364Preferences", Context.MODE_PRIVATE);
        oldEditor = oldPreferences.edit();
    }

    /**
     * Called each time the Flutter side needs to exchange data with Native side
     *
     * @param methodCall call object
     * @return result object
     */
    @Override
    public IMethodResult onMethodCall(MethodCall methodCall) {

        // Method names are matched exactly; any other name falls through to NotImplementedResult.
        if (methodCall.method.equals("PREFERENCES_getPlantsFromOldApp")) {
            return getPlantsFromOldApp();
        } else if (methodCall.method.equals("PREFERENCES_getSelectedPlantFromOldApp")) {
            OldPlant selectedPlant = getOldSelectedPlant();
            // With no stored selection, gson.toJson(null) yields the string "null", so Flutter
            // always receives a string here, never a Java null.
            FlutterPlant flutterPlant = selectedPlant == null ? null : encodeFromOldPlant(selectedPlant);
            return new SuccessResult(gson.toJson(flutterPlant));
        } else if (methodCall.method.equals("PREFERENCES_removeOldPreferences")) {
            removeOldPlants();
            removeOldSelectedPlant();
            return new SuccessResult(null);
        }
        return new NotImplementedResult();
    }

    private IMethodResult getPlantsFromOldApp() {

        ArrayList<OldPlant> oldPlants = getOldPlants();

        // An empty store answers null rather than an empty list, so Flutter sees the same value
        // whether the key is missing or holds "[]".
        if (oldPlants.size() == 0) return new SuccessResult(null);

        // The result is a list of separate JSON strings, one per plant, not a single JSON array.
        ArrayList<String> encodedPlants = encodeFromOldPlants(oldPlants);

        return new SuccessResult(encodedPlants);
    }

    private ArrayList<OldPlant> getOldPlants() {
        ArrayList<OldPlant> plants = new ArrayList<>();
        // A missing key reads as the empty default, which skips parsing and yields an empty list.
        String serializedPlants = oldPreferences.getString(OLD_PLANTS_KEY, "");

        if (!serializedPlants.isEmpty()) {
            // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson builds
            // OldPlant elements instead of untyped maps.
            Type listOfObject = new TypeToken<List<OldPlant>>() {
            }.getType();
            plants = gson.fromJson(serializedPlants, listOfObject);
        }
        return plants;
    }

    private OldPlant getOldSelectedPlant() {
        OldPlant selectedPlant = null;
        String serializedPlants = oldPreferences.getString(OLD_SELECTED_PLANT_KEY, "");
        if (!serializedPlants.isEmpty()) {
            Type objectType = new TypeToken<OldPlant>() {
            }.getType();
            selectedPlant = new Gson().fromJson(serializedPlants, objectType);
        }

        return selectedPlant;
    }

    private ArrayList<String> encodeFromOldPlants(List<OldPlant> oldPlants) {
        ArrayList<String> encodedPlants = new ArrayList<>();

        for (OldPlant oldPlant : oldPlants) {
            FlutterPlant flutterPlant = encodeFromOldPlant(oldPlant);
            String serializedFlutterPlant = gson.toJson(flutterPlant);
            encodedPlants.add(serializedFlutterPlant);
        }
        return encodedPlants;
    }

    /**
     * Some fields are renamed on the way: isProtectedConf becomes protectedFromPw, key becomes
     * regCode and useRegCode becomes regCodeEnabled, while address, name and password copy across
     * unchanged.
     */
    private FlutterPlant encodeFromOldPlant(OldPlant oldPlant) {
        FlutterPlant flutterPlant = new FlutterPlant();

        flutterPlant.setAddress(oldPlant.getAddress());
        flutterPlant.setName(oldPlant.getName());
        flutterPlant.setPassword(oldPlant.getPassword());
        flutterPlant.setProtectedFromPw(oldPlant.isProtectedConf());
        flutterPlant.setRegCode(oldPlant.getKey());
        flutterPlant.setRegCodeEnabled(oldPlant.isUseRegCode());

        return flutterPlant;
    }

    private void removeOldPlants() {
        oldEditor.remove(OLD_PLANTS_KEY);
        // commit writes synchronously, so the key is removed from storage before the method call
        // returns its result.
        oldEditor.commit();
    }

    private void removeOldSelectedPlant() {
        oldEditor.remove(OLD_SELECTED_PLANT_KEY);
        oldEditor.commit();
    }
}
