/*
 * Model type holding one public, mutable text string.
 */
package com.valrivex.Service.model;

public class Payload {
  public String text;
}
