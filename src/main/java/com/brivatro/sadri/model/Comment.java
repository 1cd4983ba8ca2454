/*
 * Declares an empty model class with no fields or methods.
 */
package com.brivatro.sadri.model;

public class Comment {
}
