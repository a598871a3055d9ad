package com.milavan.wireless.sendpackage.data.api.response;

import com.milavan.wireless.mtop.response.MtopResponse;
import com.milavan.wireless.postman.data.api.entity.IntersectDivisionEntity;

/**
 * The division and street nearest the point.
 */
public class MtopCnwirelessCNDivisionServiceQueryIntersectDivisionResponse extends MtopResponse<IntersectDivisionEntity> {

}
