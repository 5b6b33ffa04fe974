/*
 * Collects SpecialCardData items from successive arrays into one growing list, kept in the order
 * they were given.
 */
package com.wellatec.gospray.model;

import com.wellatec.gospray.model.manual.SpecialCardData;

import java.util.ArrayList;
import java.util.List;

public class SpecialCardDataStore
{
    private List<SpecialCardData> cardData = new ArrayList<>();

    /**
     * A null array makes this loop throw; null elements are stored as they are.
     */
    public void add(SpecialCardData[] data)
    {
        for ( SpecialCardData aData : data )
        {
            cardData.add( aData );
        }
    }

    /**
     * Returns the field itself, so edits by the caller change the store.
     */
    public List<SpecialCardData> getCardData() 
    {
        return cardData;
    }

}
