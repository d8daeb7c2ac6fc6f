/*
 * Extends BaseResponse with a data field listing notebooks, typed as List and null until assigned.
 */
package com.quadebex.mtym.module.notepad.bean.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.notepad.bean.GeteNoteBooks;

import java.util.List;

public class GeteNoteBooksResponse extends BaseResponse {
    public List<GeteNoteBooks> data;
}
