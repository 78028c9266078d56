package com.peltavio.stub;

/** Online exams: tests, questions, answers and results. */
final class ExamRoutes {

    private ExamRoutes() {
    }

    static void register() {
    }

    static void seed() {
    }
}
