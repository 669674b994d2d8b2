package ru.pelraro.data.entities;

public class PongUrl {
}
