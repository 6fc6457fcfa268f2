/*
 * Retrofit interface: getQuestions issues GET v1/questions with a difficulty query parameter and
 * yields a list of GameQuestion.
 */
package com.ixritia.findobjectapp.api;

import com.ixritia.findobjectapp.api.model.GameQuestion;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api {

    @GET("v1/questions")
    Call<List<GameQuestion>> getQuestions(@Query("difficulty") int difficulty);
}
