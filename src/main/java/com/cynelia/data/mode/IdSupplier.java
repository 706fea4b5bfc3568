/*
 * Contract for any object that can report a string identifier.
 */
package com.cynelia.data.mode;

public interface IdSupplier {
    
    public String getId();
        

}
