package com.ibm.vatc.tcgr;

import javax.swing.SwingUtilities;

abstract public class SwingWorker { private Object value;
private Thread thread;

 abstract public   Object construct();


/** Called on the event dispatching thread (not on the worker thread)
after the <code>construct</code> method has returned. */
public void finished() {
}

/** A new method that interrupts the worker thread.  Call this method
to force the worker to stop what it's doing. */
public void interrupt() {
// The field is copied first because the worker thread can null it at any moment.
Thread t = thread;
if (t != null) {
t.interrupt(); }
// After this, get returns the current value at once, which may still be null.
thread = null;
}

/** Return the value created by the <code>construct</code>
method, waiting for the constructing thread to finish. Returns
the current value at once if the worker was interrupted.
@return the value created by the <code>construct</code>
method */
public Object get() { while (true) {
Thread t;
// The worker sets value and nulls thread under this same lock, so seeing null here means value is
// final.
synchronized(SwingWorker.this) {
t = thread;
if (t == null) {
return value; } }
try {
// Join outside the lock so the worker can take it to finish. An interrupt of the caller ends the
// wait with null and is kept.
t.join(); }
catch (InterruptedException e) {
Thread.currentThread().interrupt();
return null; }
} }

/** Make the thread that will call the <code>construct</code>
method and then exit. */
public SwingWorker() {
final Runnable doFinished = new Runnable() {
public void run() {
finished(); } };

Runnable doConstruct = new Runnable() {
public void run() {
synchronized(SwingWorker.this) {
try {
value = construct(); }
finally {
thread = null; } }

//run finished() on the event dispatching thread
SwingUtilities.invokeLater(doFinished); } };

thread = new Thread(doConstruct); }

/** Start the thread once the subclass is built, so construct sees its fields. */
public void start() { thread.start(); } }
