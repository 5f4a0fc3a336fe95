package com.solberen.blindspot.models;

/**
 * A country the user can pick when joining: its name and its dialling code.
 */
public class Country {

    public String countryName;
    public String countryCode;

}
