/*
 * Declares an empty class that holds no fields or behavior.
 */
package com.melnono.zhuantiku.sydw.business.arena.adapter;

public class ArenaStatisiticAdapter {
}
