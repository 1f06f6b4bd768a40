package com.weldafen.http;

/**
 * A server call that runs on its own thread once start() is called.
 */
public abstract class ApiAsyncTask extends Thread {
}
