/*
 * Per-user record: an id, a userid and one int value per section, each zero until set.
 */
package com.quadebex.mtym.model.bean;

public class GetUserReddot {
  public String id;
  public String userid;
  public int chat;
  public int dynamic;
  public int attendance;
  public int cluster;
  public int repository;
  public int notice;
  public int exam;
  public int course;
  public int apply;
  public int mail;
  public int paper;
  public int info;
  public int task;
  public int msgset;
}
