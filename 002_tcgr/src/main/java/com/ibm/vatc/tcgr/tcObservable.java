/*
 * Exposes Observable's protected setChanged through a public changeMe, so code holding an instance
 * can mark it changed before calling notifyObservers, which notifies observers only while that
 * flag is set.
 */
package com.ibm.vatc.tcgr;

import java.util.Observable;

public class tcObservable extends Observable
{
  private static final String copyright_notice= "Licensed Materials - Property of Examplesoft " + 
												"<c> Copyright Examplesoft Inc. 1998     All Rights " + 
												"Reserved. US Government Users Restricted Rights - " + 
												"Use, duplication or disclosure restricted by GSA " + 
												"ADP Schedule Contract with Examplesoft Inc.";
  /**
   * Marks this object as changed; setChanged is protected in Observable.
   */
  public void changeMe()
  {
	setChanged();
  }
}
