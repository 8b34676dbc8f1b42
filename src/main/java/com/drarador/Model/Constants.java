/*
 * Keeps one shared holder of user and system settings, which getInstance creates on first use.
 * Every caller reading or writing through it sees the same fields. Values are plain strings,
 * except the current production figure, and the setters overwrite them without any checks.
 */
package com.drarador.Model;

import android.content.Context;

import com.amazonaws.auth.CognitoCredentialsProvider;

//
// Singleton Constants
//
public class Constants {

    /**
     * Stays null until the first getInstance call, which builds the only instance that is ever
     * returned afterwards.
     */
    private static Constants mInstance = null;

    // User Id
    public String userId = "";

    private String systemLocation = "";
    /**
     * These defaults hold until a setter replaces them. The cost is stored as text, so any
     * arithmetic on it needs parsing first.
     */
    private String temperatureUnits = "˚C";
    private String costPerKwh = "0.25";
    public Float currentProduction = 0.0f;

    private CognitoCredentialsProvider credentialsProvider;
    private Context context;

    /**
     * Private, so instances come only from getInstance.
     */
    private Constants() {
    }

    public static Constants getInstance() {

        if (mInstance == null) {
            mInstance = new Constants();
        }

        return mInstance;
    }

    public String getUserId() {

        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSystemLocation() {

        return systemLocation;
    }

    public void setSystemLocation(String systemLocation) {
        this.systemLocation = systemLocation;
    }

    public String getTemperatureUnits() {

        return temperatureUnits;
    }

    public void setTemperatureUnits(String temperatureUnits) {
        this.temperatureUnits = temperatureUnits;
    }

    public String getCostPerKwh() {
        return this.costPerKwh;
    }

    public void setCostPerKwh(String costPerKwh) { this.costPerKwh = costPerKwh; }

    public Float getCurrentProduction() { return this.currentProduction; }

    public void setCurrentProduction(Float currentProduction) { this.currentProduction = currentProduction; }

    public CognitoCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }
}
