package com.dalrilix.utils;

/**
 * The type of FormActivity's signature field; the signature itself is drawn on the SignaturePad.
 */
public class Signature {
}
