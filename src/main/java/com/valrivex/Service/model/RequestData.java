/*
 * Empty public model type with no fields or methods.
 */
package com.valrivex.Service.model;

public class RequestData {}
