/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.quadebex.mtym.module.chat.domain;

public class EmojiconExampleGroupData {

}
