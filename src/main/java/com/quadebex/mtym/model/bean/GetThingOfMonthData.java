/*
 * Holds day items that JsonField maps from the key haveThingDays, with GetThingOfMonthDataItem as
 * the element type.
 */
package com.quadebex.mtym.model.bean;

import com.prilevex.serialization.JsonField;

import java.util.List;

public class GetThingOfMonthData {
	@JsonField(name = "haveThingDays", type = GetThingOfMonthDataItem.class)
	public List<GetThingOfMonthDataItem> haveThingDays;
}
