/*
 * Plain picker row with public fields; header rows and contact rows share this one type.
 */
package com.milavan.wireless.mtop.datamodel;

/**
 * A row of the contact picker: mType 1 is a group header (mGroupName), mType 2 a contact.
 */
public class ContactInfo {

    /**
     * Starts at 0, which is neither kind of row, until a caller sets it.
     */
    public int mType;

    public String mGroupName;

    public String contactsId;

    public String contactName;

    public String contactPhone;

    public String sortKey;

    /**
     * Until a load finds no photo, the contact may have one.
     */
    public boolean hasAvatar = true;
}
