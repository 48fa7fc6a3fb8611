/*
 * Holds two string keys that name registration states: registration complete and token sent to
 * server.
 */
package com.velromex.minecraft.skins.gcm;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
