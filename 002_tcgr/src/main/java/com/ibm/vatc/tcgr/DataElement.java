/*
 * Contract for elements that render as text and as HTML.
 */
package com.ibm.vatc.tcgr;

public interface DataElement 
{
	public String toString();
	public String asHTML();
}
