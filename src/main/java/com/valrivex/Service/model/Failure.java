package com.valrivex.Service.model;

public class Failure {
}
