package com.ixtanix.daa.longm.model;

/**
 * Element of SaveOff's list of URLs; nothing reads a member of it yet.
 */
public class Urls {
}
