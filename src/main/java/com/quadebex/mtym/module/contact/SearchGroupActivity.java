package com.quadebex.mtym.module.contact;

/**
 *  搜索群组
 */
public class SearchGroupActivity {
}
