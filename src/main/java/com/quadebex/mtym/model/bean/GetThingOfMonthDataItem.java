/*
 * Entity row whose time field is mapped from JSON; qryMonth has no JsonField annotation.
 */
package com.quadebex.mtym.model.bean;

import com.prilevex.db.Entity;
import com.prilevex.serialization.JsonField;

public class GetThingOfMonthDataItem extends Entity {
	@JsonField(name = "time")
	public String time;
	public String qryMonth;
}
