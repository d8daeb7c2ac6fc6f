/*
 * Declares an empty class with no members, constructor or behavior.
 */
package com.quadebex.mtym.module.chat.conference

class IncomingCallView
