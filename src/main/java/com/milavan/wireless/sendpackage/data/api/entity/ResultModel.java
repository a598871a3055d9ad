/*
 * Holds a single boolean outcome as an mtop data object.
 */
package com.milavan.wireless.sendpackage.data.api.entity;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ResultModel implements IMTOPDataObject {
    public boolean result;
}
