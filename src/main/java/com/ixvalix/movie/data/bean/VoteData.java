package com.ixvalix.movie.data.bean;

public class VoteData extends BaseInfo {
}
