package com.valrivex.Service.model;

public class Result {
}
