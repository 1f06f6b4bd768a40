package com.syrorix.model;

/**
 * Has no fields or methods as shown.
 */
public class Fguser{
}
