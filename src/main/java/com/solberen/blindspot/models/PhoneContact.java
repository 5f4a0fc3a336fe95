/*
 * Holds a device contact's display name, number, group and hasMM value, and carries them across a
 * Parcel. Identity rests on the number alone: equals and hashCode ignore the other three fields,
 * so hash-based collections keep one contact per number.
 */
package com.solberen.blindspot.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class represents a contact retrieved from the device.
 */
public class PhoneContact implements Parcelable {

    private String displayName;
    private String number;
    private Integer contactGroup;
    private Integer hasMM;

    public PhoneContact() {
    }

    public PhoneContact(String displayName, String number, Integer contactGroup, Integer hasMM) {
        this.displayName = displayName;
        this.number = number;
        this.contactGroup = contactGroup;
        this.hasMM = hasMM;
    }

    /**
     * readValue restores nulls for all four fields; the order must match writeToParcel.
     */
    PhoneContact(Parcel in) {
        displayName = (String)in.readValue(String.class.getClassLoader());
        number = (String)in.readValue(String.class.getClassLoader());
        contactGroup = (Integer)in.readValue(Integer.class.getClassLoader());
        hasMM = (Integer)in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag with each value, so null Strings and Integers survive the
        // round trip.
        dest.writeValue(displayName);
        dest.writeValue(number);
        dest.writeValue(contactGroup);
        dest.writeValue(hasMM);
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    
    /**
     * Returns the stored number exactly as it was set.
     */
    public String getDisplayNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

	public Integer getContactGroup() {
		return contactGroup;
	}

	public void setContactGroup(Integer contactGroup) {
		this.contactGroup = contactGroup;
	}

    public Integer getHasMM() {
        return hasMM;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PhoneContact that = (PhoneContact) o;

        // Only number decides equality, and two null numbers count as equal; contacts named A and
        // B with the same number compare equal.
        if (number != null ? !number.equals(that.number) : that.number != null) return false;

        return true;
    }

    @Override
    public int hashCode() {

        // Agrees with equals by hashing the number alone, or returning 0 when it is null.
        return number != null ? number.hashCode() : 0;
    }

    public static final Parcelable.Creator<PhoneContact> CREATOR = new PhoneContactCreator();
}
