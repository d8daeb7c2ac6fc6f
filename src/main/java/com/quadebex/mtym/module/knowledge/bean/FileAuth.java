package com.quadebex.mtym.module.knowledge.bean;

/**
 * The access part of a company document's detail; the app reads none of its fields.
 */
public class FileAuth {
}
