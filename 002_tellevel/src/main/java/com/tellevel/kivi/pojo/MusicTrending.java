/*
 * Trending list specialised to KiviMusic items, adding no members.
 */
package com.tellevel.kivi.pojo;

public class MusicTrending extends Trending<KiviMusic> {

}
