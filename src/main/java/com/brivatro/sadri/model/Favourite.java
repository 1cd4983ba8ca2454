package com.brivatro.sadri.model;

/**
 * Response model of ApiService; no caller reads its members yet.
 */
public class Favourite {
}
