package com.tellevel.kivi.ui.trending;

import com.tellevel.heroescapelib.ui.widget.CharacterNavView;

/**
 * Jumps the singer list to the letter picked on the letter bar.
 */
class CharacterSelectedListener implements CharacterNavView.OnCharacterSelectedListener {
    final SingerPiazzaView owner;

    CharacterSelectedListener(SingerPiazzaView owner) {
        this.owner = owner;
    }

    @Override
    public void onCharacterSelected(String character) {
        owner.scrollToSinger(character);
    }
}
