package com.quaralia.app.bean;

public class MenuBean {
}
