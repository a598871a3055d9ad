/*
 * Serializable holder of the allowed areas and cities plus two tip texts; every field starts null
 * and nothing here fills it.
 */
package com.milavan.wireless.components.hybrid.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The areas a hybrid page allows addresses in, with the tips shown for the others.
 */
public class AreaConstraint implements Serializable {

    public ArrayList<String> constrainedAreas;

    public ArrayList<String> constrainedCities;

    public String unusableAreaInListHeaderTip;

    public String addAddressNotInConstrainedAreaTip;
}
