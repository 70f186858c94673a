/*
 * Wraps a list of OnBoardingResponse objects; the setter stores the given list reference and the
 * getter returns that same reference.
 */
package de.torvaro.app.model.onBoarding;

import java.util.ArrayList;

public class Response {

    public ArrayList<OnBoardingResponse> onBoardingResponse;

    public ArrayList<OnBoardingResponse> getOnBoardingResponse() {
        return onBoardingResponse;
    }

    public void setOnBoardingResponse(ArrayList<OnBoardingResponse> onBoardingResponse) {
        this.onBoardingResponse = onBoardingResponse;
    }
}
