/*
 * Maps custom attribute names to the IDs that layouts and styles reference. Every ID shares
 * package byte 0x7f and attribute type byte 0x01. The low 16 bits are entry indexes 0x00 through
 * 0x29, each used once across the 42 fields, while the fields appear in name order. Each field is
 * a compile-time constant, so Java copies its value into every class that reads it, and a changed
 * ID only takes effect after those classes are rebuilt.
 */
package com.cynelia;

public final class R$attr {
    public static final int activeColor=0x7f010001;
    public static final int activeRadius=0x7f010009;
    public static final int activeType=0x7f010007;
    public static final int backViewHeight=0x7f010028;
    public static final int backViewWidth=0x7f010029;
    public static final int centered=0x7f010004;
    public static final int circleSeparation=0x7f010008;
    public static final int endButtonText=0x7f01000d;
    public static final int fadeOut=0x7f010005;
    public static final int fillColor=0x7f01001a;
    public static final int inactiveColor=0x7f010002;
    public static final int inactiveType=0x7f010006;
    public static final int nextButtonText=0x7f01000f;
    public static final int numericPageIndicatorStyle=0x7f01000a;
    public static final int originalHeight=0x7f010027;
    public static final int originalWidth=0x7f010026;
    public static final int pageColor=0x7f01001b;
    public static final int pageNumberTextBold=0x7f010011;
    public static final int pageNumberTextColor=0x7f010010;
    public static final int pressedButtonColor=0x7f010012;
    public static final int previousButtonText=0x7f01000e;
    public static final int ptrAdapterViewBackground=0x7f01001f;
    public static final int ptrDrawable=0x7f010025;
    public static final int ptrHeaderBackground=0x7f010020;
    public static final int ptrHeaderSubTextColor=0x7f010022;
    public static final int ptrHeaderTextColor=0x7f010021;
    public static final int ptrMode=0x7f010023;
    public static final int ptrShowIndicator=0x7f010024;
    public static final int radius=0x7f010003;
    public static final int showChangePageButtons=0x7f010013;
    public static final int showStartEndButtons=0x7f010014;
    /**
     * sidebuffer is entry 0, giving 0x7f010000, the lowest ID here; activeColor follows at entry
     * 1.
     */
    public static final int sidebuffer=0x7f010000;
    public static final int startButtonText=0x7f01000c;
    public static final int strokeColor=0x7f01001e;
    public static final int strokeWidth=0x7f010018;
    public static final int textTemplate=0x7f01000b;
    public static final int unselectedColor=0x7f010019;
    public static final int vpiCirclePageIndicatorStyle=0x7f010015;
    /**
     * vpi_centered and the plain centered field are separate attributes with separate IDs,
     * 0x7f010016 versus 0x7f010004, so using one name in place of the other reads a different
     * attribute.
     */
    public static final int vpi_centered=0x7f010016;
    public static final int vpi_radius=0x7f01001c;
    public static final int vpi_selectedColor=0x7f010017;
    public static final int vpi_snap=0x7f01001d;
}
