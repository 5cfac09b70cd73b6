package com.brinedor.weather;

/** Base of the weather feed's models, each read from one object of the feed's JSON. */
public abstract class BaseModel {
}
