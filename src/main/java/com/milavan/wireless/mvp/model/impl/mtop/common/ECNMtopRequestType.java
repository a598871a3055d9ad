/*
 * Lists one constant per backend call.
 */
package com.milavan.wireless.mvp.model.impl.mtop.common;

/**
 * One value per API; the ordinal tags a request so its ApiError finds the model that sent it.
 */
public enum ECNMtopRequestType {
    /**
     * Ordinals follow declaration order, so adding or reordering constants changes the tags; add
     * new ones at the end.
     */
    API_GET_CPAGING_LIST,
    API_IS_SHOW_POSTMAN_ENTRY,
    API_QUERY_CITY_FREIGHT,
    API_QUERY_ORDER_RECORDS,
    API_UPDATE_ORDER_HIDE_MODE,
    API_QUERY_ORDER_JUMP_TYPE,
    API_QUERY_ADDRESS_LIST,
    API_SAVE_ADDRESS,
    API_DELETE_ADDRESS,
    API_QUERY_STREETS,
    API_QUERY_INTERSECT_DIVISION,
    API_FORMAT_ADDRESS,
    API_UPLOAD_PICTURE,
    API_EXTRACT_PICTURE_ADDRESS
}
