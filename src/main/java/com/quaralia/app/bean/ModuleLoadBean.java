package com.quaralia.app.bean;

public class ModuleLoadBean {
}
