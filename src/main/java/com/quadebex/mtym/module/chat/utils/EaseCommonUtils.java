/*
 * Declares a class with no fields or methods, so no behavior.
 */
package com.quadebex.mtym.module.chat.utils;

public class EaseCommonUtils {
}
